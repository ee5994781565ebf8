<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Administración</title></head>
<body>
<h1>Administración</h1>
<ul>
	<li><s:a action="Carpetas_execute">Carpetas</s:a></li>
	<li><s:a action="Tipos_execute">Tipos documentales</s:a></li>
	<li><s:a action="Usuarios_execute">Usuarios</s:a></li>
</ul>
<p><s:a action="Inicio">Desconectar</s:a></p>
</body>
</html>
