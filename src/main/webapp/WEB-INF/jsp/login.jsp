<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Acceso</title></head>
<body>
<h1>Sistema de Gestión Documental</h1>
<s:actionmessage/>
<s:fielderror/>
<s:form action="Autenticacion">
	<p>Usuario: <s:textfield name="usrAutenticacionId"/></p>
	<p>Contraseña: <s:password name="usrContrasena"/></p>
	<p>Perfil: <s:select name="usrRol" list="{'Administrador','Contribuidor','Consumidor'}"/></p>
	<s:submit value="Entrar"/>
</s:form>
</body>
</html>
